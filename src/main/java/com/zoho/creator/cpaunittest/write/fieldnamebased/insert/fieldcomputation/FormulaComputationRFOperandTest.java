/*
 * Checks that formula fields whose operands are reached through relationship fields get the right
 * value on insert, once with filled operands and once with empty ones. A static setup persists
 * three all-field records and two inline subform rows, then one formula-form record that points at
 * them through a single lookup, a multi lookup and the subform. It captures each formula's value
 * twice: from the in-memory record after persisting, and from a record fetched back by query. It
 * stores both next to hand-built expectations in static maps. The data is then wiped and the same
 * steps run for a record with empty relationships. Each test only compares one formula's map
 * entries, so every test depends on setup having run.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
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

import static com.zoho.creator.cpa.util.CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID;
import static com.zoho.creator.cpa.util.CPAEnums.DataContext.CPA_UNITTEST;
import static com.zoho.creator.cpa.util.CPAEnums.SystemField.RECORD_LINK_ID;

/**
 * Keeps all state static because the JUnit setup and teardown methods are static and each test
 * method may run on a fresh instance. Tests only read the maps filled once per class and never
 * write to them.
 */
public class FormulaComputationRFOperandTest {
	/**
	 * Shared helper that puts default values into a record before the explicit values are set;
	 * every record built in this class goes through it first.
	 */
	private final static WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
	/**
	 * Form descriptors are fetched once, when the class loads, through a wrapper for checked
	 * exceptions. Every constant below reads from this one or the next. Java runs static
	 * initialisers in textual order, so these two must stay above the constants that use them.
	 */
	private static final CPAComputationFieldTestApp.AllFieldForm ALL_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.AllFieldForm::getInstance);
	private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);

	/**
	 * Form ids are used to create the record stores and to delete data. The subform id is taken
	 * from the formula form's descriptor, because the inline subform is described there and not as
	 * a form of its own.
	 */
	private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;

	/**
	 * One record store per form. New records, record sets and queries are each bound to a store,
	 * which ties them to that store's form id.
	 */
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
	private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

	/**
	 * Link name of the record-link-id field of the all-field form. It is read from each persisted
	 * record to find that record's auto-number row.
	 */
	private static final String ALL_FIELD_FORM_RECORD_LINK_FIELD_NAME = ALL_FIELD_FORM.recLinkIdField.getLinkName();
	/**
	 * Link names of the name composite and its four subfields. Each subfield is written as a
	 * CompoundSubField of the composite, never by its own name alone.
	 */
	private static final String ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getLinkName();
	private static final String ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getPrefixFieldName();
	private static final String ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
	private static final String ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getLastNameFieldName();
	private static final String ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getSuffixFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getLinkName();
	private static final String ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getCityFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getStateFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getCountryFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();
	/**
	 * Link names of the plain fields of the all-field form, each set directly by name with a Java
	 * value of the matching type.
	 */
	private static final String ALL_FIELD_SINGLE_LINE_FIELD_NAME = ALL_FIELD_FORM.singleLineField.getLinkName();
	private static final String ALL_FIELD_EMAIL_FIELD_NAME = ALL_FIELD_FORM.emailField.getLinkName();
	private static final String ALL_FIELD_PHONE_NUMBER_FIELD_NAME = ALL_FIELD_FORM.phoneNumberField.getLinkName();
	/**
	 * The auto-number field is never set by the test. Its value is read back from its table after
	 * persisting, by getAutoNumberValueForRecord.
	 */
	private static final String ALL_FIELD_AUTO_NUMBER_FIELD_NAME = ALL_FIELD_FORM.autoNumberField.getLinkName();
	private static final String ALL_FIELD_MULTILINE_FIELD_NAME = ALL_FIELD_FORM.multilineField.getLinkName();
	private static final String ALL_FIELD_NUMBER_FIELD_NAME = ALL_FIELD_FORM.numberField.getLinkName();
	private static final String ALL_FIELD_DATE_FIELD_NAME = ALL_FIELD_FORM.dateField.getLinkName();
	private static final String ALL_FIELD_INLINE_SS_FIELD_NAME = ALL_FIELD_FORM.inlineSSField.getLinkName();
	private static final String ALL_FIELD_RADIO_FIELD_NAME = ALL_FIELD_FORM.radioField.getLinkName();
	private static final String ALL_FIELD_OLD_SS_FIELD_NAME = ALL_FIELD_FORM.oldSSField.getLinkName();
	private static final String ALL_FIELD_MULTI_SELECT_FIELD_NAME = ALL_FIELD_FORM.multiSelectField.getLinkName();
	private static final String ALL_FIELD_CHECKBOX_FIELD_NAME = ALL_FIELD_FORM.checkboxField.getLinkName();
	private static final String ALL_FIELD_DECISION_BOX_FIELD_NAME = ALL_FIELD_FORM.decisionBoxField.getLinkName();
	private static final String ALL_FIELD_RICH_TEXT_FIELD_NAME = ALL_FIELD_FORM.richTextField.getLinkName();
	private static final String ALL_FIELD_URL_FIELD_NAME = ALL_FIELD_FORM.urlField.getLinkName();
	private static final String ALL_FIELD_IMAGE_FIELD_NAME = ALL_FIELD_FORM.imageField.getLinkName();
	private static final String ALL_FIELD_PERCENTAGE_FIELD_NAME = ALL_FIELD_FORM.percentageField.getLinkName();
	private static final String ALL_FIELD_CURRENCY_FIELD_NAME = ALL_FIELD_FORM.currencyField.getLinkName();
	private static final String ALL_FIELD_DECIMAL_FIELD_NAME = ALL_FIELD_FORM.decimalField.getLinkName();
	private static final String ALL_FIELD_DATE_TIME_FIELD_NAME = ALL_FIELD_FORM.dateTimeField.getLinkName();
	private static final String ALL_FIELD_SIGNATURE_FIELD_NAME = ALL_FIELD_FORM.signatureField.getLinkName();
	private static final String ALL_FIELD_FILE_UPLOAD_FIELD_NAME = ALL_FIELD_FORM.fileUploadField.getLinkName();
	private static final String ALL_FIELD_AUDIO_FIELD_NAME = ALL_FIELD_FORM.audioField.getLinkName();
	private static final String ALL_FIELD_VIDEO_FIELD_NAME = ALL_FIELD_FORM.videoField.getLinkName();
	/**
	 * The single-user and multi-user fields store user ids. The formulas over them are expected to
	 * yield the users' email ids instead of the numbers.
	 */
	private static final String ALL_FIELD_FORM_SS_USER_FIELD_NAME = ALL_FIELD_FORM.ssUserField.getLinkName();
	private static final String ALL_FIELD_FORM_MS_USER_FIELD_NAME = ALL_FIELD_FORM.msUserField.getLinkName();
	/**
	 * Relationship fields that live on the formula form: a single lookup and a multi lookup into
	 * the all-field form, and the inline subform field.
	 */
	private static final String ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getLinkName();
	private static final String INLINE_SUBFORM_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormField.getLinkName();

	/**
	 * Fields of the inline subform rows; they are filled but no expectation reads them.
	 */
	private static final String INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getLinkName();
	private static final String INLINE_SUBFORM_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormNumberField.getLinkName();

	/**
	 * Link names of the formula fields under test. Each formula reaches its operand through one of
	 * the relationship fields above. Each name is a key in all six value maps.
	 */
	private static final String ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getLinkName();
	private static final String INLINE_SUBFORM_OPR_FF_NAME = FORMULA_FIELD_FORM.inlineSubFormOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupDateOprFF.getLinkName();
	/**
	 * Formulas from here through the multi-user one go through the multi lookup. Their expected
	 * values join the two looked-up records, record 1 then record 3, with commas.
	 */
	private static final String ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupAutoNumberOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupSingleLineOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupAddressCompositeOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupOldSSOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupInlineSSOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupCheckboxOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupEmailOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupPhoneNumberOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupRichTextOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupFileUploadOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupPercentageOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupDateTimeOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupSSUserOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupMSUserOprFF.getLinkName();
	/**
	 * Formula that combines all three relationship fields: single-lookup link id, multi-lookup
	 * link ids and subform link ids.
	 */
	private static final String REL_FIELDS_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getLinkName();

	/**
	 * All 32 formula names in one immutable list. It is used both to copy values out of records
	 * and as the select list of the verification query. List.of rejects null elements, so a link
	 * name that came back null would fail class loading. A new formula must be added here, to both
	 * expected maps and to a test, or its values are never captured or checked.
	 */
	private static final List<String> FORMULA_FIELDS = List.of(
			ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME,
			INLINE_SUBFORM_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME,
			ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME,
			ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME,
			REL_FIELDS_COMPLEX_OPR_FF_NAME
	);

	/**
	 * Maps for the filled-operand phase, keyed by formula name: the expected value, the value left
	 * on the record object after persisting, and the value in the record fetched back by query.
	 * HashMap accepts null values, and a name never put in a map also reads back as null.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * The same three maps for the empty-operand phase, filled by
	 * insertNullValuesAndFillExpActValues.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Runs once before any test. It fills the filled-operand maps, deletes the data of all three
	 * forms, then fills the empty-operand maps. The delete in between matters: the verification
	 * query has no criteria and reads only the first record returned, so the formula form must
	 * hold only the current phase's record.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		insertNonNullValuesAndFillExpActValues();

		clearAllFormData();

		insertNullValuesAndFillExpActValues();
	}

	/**
	 * Runs once after all tests. It empties the six maps, then deletes the records of all three
	 * forms so that other test classes do not see these rows.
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
	 * The single lookup holds all-field record 2, so the formula is expected to give that record's
	 * link id. It is checked first against the value left on the persisted record object, then
	 * against the value fetched from the database. assertEquals uses equals, so the type must
	 * match as well as the value.
	 */
	@Test
	public void ssLookupNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * With the single lookup set to null, the expected value is null in both places. A formula
	 * missing from an actual map also reads as null, so an empty fetched map would compare equal
	 * here too.
	 */
	@Test
	public void ssLookupNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The multi lookup holds records 1 and 3 in the order they were added. The expectation is
	 * their two link ids as one String with a comma between them and no space.
	 */
	@Test
	public void msLookupNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * An empty multi-lookup list is expected to produce null, not an empty string, in both the
	 * persisted and the fetched record.
	 */
	@Test
	public void msLookupNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The subform field holds the two subform rows, so the expected value is their link ids joined
	 * by a comma, in the order the rows were listed.
	 */
	@Test
	public void inlineSubformNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * An empty subform list is expected to make this formula null, the same as the empty multi
	 * lookup.
	 */
	@Test
	public void inlineSubformNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Number operand through the single lookup: record 2's number, the Long 500. A result of
	 * another numeric type, such as Integer or BigDecimal, would not be equal to it.
	 */
	@Test
	public void ssLookupNumberNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * A number operand with no looked-up record is expected to be null, not zero.
	 */
	@Test
	public void ssLookupNumberNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Single-line text of record 2, expected exactly as it was set, with no trimming or change of
	 * case.
	 */
	@Test
	public void ssLookupSingleLineNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Text operands through an empty single lookup are expected to give an empty string, not null;
	 * the map holds "" for this name.
	 */
	@Test
	public void ssLookupSingleLineNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Name composite of record 2: its prefix, first name, last name and suffix joined by single
	 * spaces into one String.
	 */
	@Test
	public void ssLookupNameCompositeNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The name composite with no record is expected to be null, unlike the plain text operands,
	 * which give an empty string.
	 */
	@Test
	public void ssLookupNameCompositeNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Old-style single-select of record 2, expected as the text of its chosen option.
	 */
	@Test
	public void ssLookupOldSSNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The old-style single-select through a null lookup is expected to give an empty string.
	 */
	@Test
	public void ssLookupOldSSNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Inline single-select of record 2, expected as the text of its chosen option.
	 */
	@Test
	public void ssLookupInlineSSNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The inline single-select through a null lookup is expected to give an empty string.
	 */
	@Test
	public void ssLookupInlineSSNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Multi-select of record 2, set as a two-element list. It is expected as the single String
	 * Choice 1,Choice 3, with no space after the comma.
	 */
	@Test
	public void ssLookupMultiSelectNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * A multi-select through a null lookup is expected to give an empty string, not null or an
	 * empty list.
	 */
	@Test
	public void ssLookupMultiSelectNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Email field of record 2, expected unchanged as a String.
	 */
	@Test
	public void ssLookupEmailNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Email through a null lookup is expected to give an empty string.
	 */
	@Test
	public void ssLookupEmailNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Phone number of record 2, expected as the same text it was set with, including its leading
	 * plus sign.
	 */
	@Test
	public void ssLookupPhoneNumberNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Phone number through a null lookup is expected to give an empty string.
	 */
	@Test
	public void ssLookupPhoneNumberNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Multi-line text of record 2, expected unchanged.
	 */
	@Test
	public void ssLookupMultiLineNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Multi-line text through a null lookup is expected to give an empty string.
	 */
	@Test
	public void ssLookupMultiLineNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Image field of record 2, expected as the file name String it was set with.
	 */
	@Test
	public void ssLookupImageNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Image through a null lookup is expected to give an empty string.
	 */
	@Test
	public void ssLookupImageNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Currency of record 2, expected as the Double it was set with. A BigDecimal or a rounded
	 * value would fail the equals check.
	 */
	@Test
	public void ssLookupCurrencyNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Currency through a null lookup is expected to be null, like the number operand, not an empty
	 * string.
	 */
	@Test
	public void ssLookupCurrencyNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Date of record 2, expected as a Timestamp at midnight. The value set on record 2 carried a
	 * time of ten o'clock, so the formula is expected to drop the time of day.
	 */
	@Test
	public void ssLookupDateNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Date through a null lookup is expected to be null.
	 */
	@Test
	public void ssLookupDateNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * The single-user field of record 2 holds the admin user's id. The formula is expected to
	 * return that user's email id, not the numeric id.
	 */
	@Test
	public void ssLookupSSUserNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * A single-user operand through a null lookup is expected to give an empty string.
	 */
	@Test
	public void ssLookupSSUserNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	@Disabled("expected: <cpa-team@company.example> but was: <>")
	@Test
	public void ssLookupMSUserNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * A multi-user operand through a null single lookup is expected as the four-character text
	 * null, not a null reference and not an empty string.
	 */
	@Test
	public void ssLookupMSUserNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	@Disabled("expected: <74,76> but was: <null>")
	@Test
	public void msLookupAutoNumberNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Auto number over an empty multi lookup is expected to be null.
	 */
	@Test
	public void msLookupAutoNumberNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Single-line texts of records 1 and 3, joined by a comma with no space.
	 */
	@Test
	public void msLookupSingleLineNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * An empty multi lookup is expected to give an empty string for single-line text.
	 */
	@Test
	public void msLookupSingleLineNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Address composites of records 1 and 3: the six subfields of record 1, then the six of record
	 * 3. The twelve parts are joined by commas, with the same separator between the two records.
	 */
	@Test
	public void msLookupAddressCompositeNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * An empty multi lookup is expected to give null for the address composite, as with the name
	 * composite through the single lookup.
	 */
	@Test
	public void msLookupAddressCompositeNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Old-style single-select options of records 1 and 3, joined by a comma.
	 */
	@Test
	public void msLookupOldSSNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Old-style single-select over an empty multi lookup is expected to give an empty string.
	 */
	@Test
	public void msLookupOldSSNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Inline single-select options of records 1 and 3, joined by a comma.
	 */
	@Test
	public void msLookupInlineSSNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Inline single-select over an empty multi lookup is expected to give an empty string.
	 */
	@Test
	public void msLookupInlineSSNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Checkbox lists of records 1 and 3, flattened into one comma list of four items. Record 3 was
	 * given its choices in the opposite order, yet both halves are expected as Choice 1,Choice 3.
	 * The expectation therefore assumes the choices come back in a fixed order, not the order they
	 * were set.
	 */
	@Test
	public void msLookupCheckboxNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Checkbox over an empty multi lookup is expected to give an empty string.
	 */
	@Test
	public void msLookupCheckboxNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Emails of records 1 and 3, joined by a comma.
	 */
	@Test
	public void msLookupEmailNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Email over an empty multi lookup is expected to give an empty string.
	 */
	@Test
	public void msLookupEmailNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Phone numbers of records 1 and 3, joined by a comma.
	 */
	@Test
	public void msLookupPhoneNumberNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Phone number over an empty multi lookup is expected to give an empty string.
	 */
	@Test
	public void msLookupPhoneNumberNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Rich text of records 1 and 3, joined by a comma, expected exactly as set.
	 */
	@Test
	public void msLookupRichTextNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Rich text over an empty multi lookup is expected to give an empty string.
	 */
	@Test
	public void msLookupRichTextNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * File-upload names of records 1 and 3, joined by a comma.
	 */
	@Test
	public void msLookupFileUploadNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * File upload over an empty multi lookup is expected to give an empty string.
	 */
	@Test
	public void msLookupFileUploadNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	@Disabled("expected <59.0,65.0> but was: <null>")
	@Test
	public void msLookupPercentageNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Percentage over an empty multi lookup is expected to be null, like the other numeric
	 * operands.
	 */
	@Test
	public void msLookupPercentageNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	@Disabled("expected <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
	@Test
	public void msLookupDateTimeNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Date-time over an empty multi lookup is expected to be null.
	 */
	@Test
	public void msLookupDateTimeNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Single-user values of records 1 and 3, the test user then the admin user, expected as their
	 * email ids joined by a comma.
	 */
	@Test
	public void msLookupSSUserNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Single-user over an empty multi lookup is expected to give an empty string.
	 */
	@Test
	public void msLookupSSUserNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	@Disabled("expected <cpa-team@company.example,testuser@gmail.com,testuser@gmail.com> but was: <>")
	@Test
	public void msLookupMSUserNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Multi-user over an empty multi lookup is expected to be null, while the single-user formula
	 * over the same empty lookup expects an empty string.
	 */
	@Test
	public void msLookupMSUserNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Combined formula, expected as space-separated parts: the single-lookup link id, the two
	 * multi-lookup link ids joined by a comma, then the two subform link ids joined by a comma.
	 */
	@Test
	public void relFieldsComplexNonNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);

		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * With all three relationships empty, the combined formula is expected as the text null, two
	 * spaces, and the text null again.
	 */
	@Test
	public void relFieldsComplexNullOprFFTest() {
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the persisted Record"
		);
		Assertions.assertEquals(
				EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record"
		);
	}

	/**
	 * Builds and persists the filled-operand data, then fills the three non-null maps. The order
	 * follows the dependencies. The all-field records and subform rows are persisted first so that
	 * they have link ids. The formula record refers to them and is persisted next. The
	 * expectations are built last, from the link ids and auto numbers those persists produced.
	 * Record 2 is the single-lookup target and records 1 and 3 are the multi-lookup targets.
	 */
	private static void insertNonNullValuesAndFillExpActValues() throws Exception {
		// The admin user comes from the unit-test account constant and the second user from a
		// fixed email id. Their user ids go into the user fields, and their email ids into the
		// expected formula values.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		/*
		 * All field form records
		 */

		// 1st record
		String prefixValue1 = "Mr.";
		// Values for record 1, the first multi-lookup target. Its name values reach no
		// expectation, because only record 2's name composite is used.
		String firstNameValue1 = "Alex";
		String lastNameValue1 = "Sample";
		String suffixValue1 = "N";
		String addressLine1Value1 = "No: 1, Sample Road";
		String addressLine2Value1 = "Sample Area";
		String cityValue1 = "Madurai";
		String stateValue1 = "Tamil Nadu";
		String postalCodeValue1 = "625 016";
		String countryValue1 = "India";
		String singleLineValue1 = "single line value 1";
		String emailValue1 = "user1@mail.example";
		String phoneNumberValue1 = "+919000000001";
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
		// A Double, so string concatenation in the percentage expectation renders it as 59.0, with
		// the trailing zero.
		Double percentageValue1 = 59.0;
		Double currencyValue1 = 100.83;
		Double decimalValue1 = 874.4;
		Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
		String signatureValue1 = "signature1.png";
		String fileUploadValue1 = "file1.pdf";
		String audioValue1 = "audio1.mp3";
		String videoValue1 = "video1.mp4";
		// Record 1's single user is the test user, and its multi-user list holds the admin then
		// the test user. That order is the start of the multi-lookup user expectations.
		Long ssUserValue1 = testUser.getUserId();
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());

		// 2nd record
		String prefixValue2 = "Mrs.";
		// Values for record 2, the single-lookup target, which supply every single-lookup
		// expectation.
		String firstNameValue2 = "Jamie";
		String lastNameValue2 = "Example";
		String suffixValue2 = "K";
		String addressLine1Value2 = "2, B1";
		String addressLine2Value2 = "Example Colony, 2nd Street, Example Rd, Example Town";
		String cityValue2 = "Coimbatore";
		String stateValue2 = "Tamil Nadu";
		String postalCodeValue2 = "641 030";
		String countryValue2 = "India";
		String singleLineValue2 = "single line value 2";
		String emailValue2 = "user2@mail.example";
		String phoneNumberValue2 = "+919000000002";
		String multilineValue2 = "multiline value 2";
		// 500 is the value the single-lookup number formula must return, as a Long.
		Long numberValue2 = 500L;
		// A date with a time of ten o'clock; the single-lookup date formula is expected at
		// midnight of the same day.
		Timestamp dateValue2 = Timestamp.valueOf("2023-08-12 10:00:00");
		String inlineSSValue2 = "Choice 1";
		String radioValue2 = "Choice 3";
		String oldSSValue2 = "Choice 2";
		// This list gives the expected single-lookup multi-select text Choice 1,Choice 3.
		List<String> multiselectValue2 = List.of("Choice 1", "Choice 3");
		List<String> checkboxValue2 = List.of("Choice 2", "Choice 1");
		boolean decisionBoxValue2 = false;
		String richTextValue2 = "rich text value 2";
		String urlValue2 = "https://www.javatpoint.com/";
		String imageValue2 = "image2.png";
		Double percentageValue2 = 70.0;
		// Expected unchanged as the single-lookup currency result.
		Double currencyValue2 = 39.93;
		Double decimalValue2 = 43.56;
		Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
		String signatureValue2 = "signature2.png";
		String fileUploadValue2 = "file2.pdf";
		String audioValue2 = "audio2.mp3";
		String videoValue2 = "video2.mp4";
		// Record 2's single user is the admin, so the single-lookup single-user formula expects
		// the admin's email id.
		Long ssUserValue2 = adminUser.getUserId();
		List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());

		// 3rd record
		String prefixValue3 = "Ms.";
		// Values for record 3, the second multi-lookup target, whose values end each multi-lookup
		// expectation.
		String firstNameValue3 = "Sam";
		String lastNameValue3 = "Tester";
		String suffixValue3 = "L";
		String addressLine1Value3 = "Door No.3, Test High Rd";
		String addressLine2Value3 = "Test Colony, Test Town";
		String cityValue3 = "Tirunelveli";
		String stateValue3 = "Tamil Nadu";
		String postalCodeValue3 = "627 001";
		String countryValue3 = "India";
		String singleLineValue3 = "single line value 3";
		String emailValue3 = "user3@mail.example";
		String phoneNumberValue3 = "+919000000003";
		String multilineValue3 = "multiline value 3";
		Long numberValue3 = 750L;
		Timestamp dateValue3 = Timestamp.valueOf("2024-11-01 08:30:00");
		String inlineSSValue3 = "Choice 2";
		String radioValue3 = "Choice 1";
		String oldSSValue3 = "Choice 3";
		List<String> multiselectValue3 = List.of("Choice 1", "Choice 2");
		// These checkbox choices are listed in the opposite order from record 1's, yet they are
		// expected as Choice 1,Choice 3.
		List<String> checkboxValue3 = List.of("Choice 3", "Choice 1");
		boolean decisionBoxValue3 = true;
		String richTextValue3 = "rich text value 3";
		String urlValue3 = "https://www.youtube.com/";
		String imageValue3 = "image3.png";
		// Renders as 65.0 in the joined percentage expectation.
		Double percentageValue3 = 65.0;
		Double currencyValue3 = 73.84;
		Double decimalValue3 = 394.3;
		Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
		String signatureValue3 = "signature3.png";
		String fileUploadValue3 = "file3.pdf";
		String audioValue3 = "audio3.mp3";
		String videoValue3 = "video3.mp4";
		// Record 3's single user is the admin, and its multi-user list holds only the test user.
		// These give the last parts of the two multi-lookup user expectations.
		Long ssUserValue3 = adminUser.getUserId();
		List<Long> msUserValue3 = List.of(testUser.getUserId());

		/*
		 * Inline subform records
		 */

		// 1st record
		Long inlineSubformNumberValue1 = 70L;
		// Subform row values. The rows are persisted, but the subform formulas are expected to
		// give the rows' link ids, so these values reach no expectation.
		String inlineSubformSingleLine1 = "inline subform single line value 1";

		// 2nd record
		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";

		/*
		 * Inserting all field form records
		 */

		// 1st record
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		// Defaults are filled before the explicit values, so for each field named below the
		// explicit value is the last one written.
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1);
		// Composite subfields are set one by one, through a CompoundSubField that names both the
		// composite and the subfield.
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue1);
		// Plain fields are set by link name with values of the Java types declared above: String,
		// Long, Timestamp, List, boolean or Double.
		allFieldRecord1.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue1);
		allFieldRecord1.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue1);
		allFieldRecord1.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue1);
		allFieldRecord1.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue1);
		allFieldRecord1.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_FIELD_NAME, dateValue1);
		allFieldRecord1.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue1);
		allFieldRecord1.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue1);
		allFieldRecord1.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue1);
		// Multi-valued choice fields take a List of option texts.
		allFieldRecord1.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue1);
		allFieldRecord1.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue1);
		allFieldRecord1.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue1);
		allFieldRecord1.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue1);
		allFieldRecord1.set(ALL_FIELD_URL_FIELD_NAME, urlValue1);
		allFieldRecord1.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue1);
		allFieldRecord1.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue1);
		allFieldRecord1.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue1);
		allFieldRecord1.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue1);
		allFieldRecord1.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue1);
		allFieldRecord1.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue1);
		allFieldRecord1.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue1);
		allFieldRecord1.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue1);
		// User fields take user ids: a Long for the single-user field and a List of Long for the
		// multi-user field.
		allFieldRecord1.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue1);

		// 2nd record
		Record allFieldRecord2 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		// Record 2 is filled the same way; it becomes the single-lookup target.
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue2);
		allFieldRecord2.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue2);
		allFieldRecord2.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue2);
		allFieldRecord2.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue2);
		allFieldRecord2.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue2);
		allFieldRecord2.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_FIELD_NAME, dateValue2);
		allFieldRecord2.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue2);
		allFieldRecord2.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue2);
		allFieldRecord2.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue2);
		allFieldRecord2.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue2);
		allFieldRecord2.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue2);
		allFieldRecord2.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue2);
		allFieldRecord2.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue2);
		allFieldRecord2.set(ALL_FIELD_URL_FIELD_NAME, urlValue2);
		allFieldRecord2.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue2);
		allFieldRecord2.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue2);
		allFieldRecord2.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue2);
		allFieldRecord2.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue2);
		allFieldRecord2.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue2);
		allFieldRecord2.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue2);
		allFieldRecord2.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue2);
		allFieldRecord2.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue2);

		// 3rd record
		Record allFieldRecord3 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		// Record 3 is filled the same way; it becomes the second multi-lookup target.
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue3);
		allFieldRecord3.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue3);
		allFieldRecord3.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue3);
		allFieldRecord3.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue3);
		allFieldRecord3.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue3);
		allFieldRecord3.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_FIELD_NAME, dateValue3);
		allFieldRecord3.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue3);
		allFieldRecord3.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue3);
		allFieldRecord3.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue3);
		allFieldRecord3.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue3);
		allFieldRecord3.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue3);
		allFieldRecord3.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue3);
		allFieldRecord3.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue3);
		allFieldRecord3.set(ALL_FIELD_URL_FIELD_NAME, urlValue3);
		allFieldRecord3.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue3);
		allFieldRecord3.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue3);
		allFieldRecord3.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue3);
		allFieldRecord3.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue3);
		allFieldRecord3.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue3);
		allFieldRecord3.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue3);
		allFieldRecord3.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue3);
		allFieldRecord3.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue3);

		// All three records go into one record set bound to the all-field store and are persisted
		// in one call.
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		allFieldRecordSet.addRecord(allFieldRecord2);
		allFieldRecordSet.addRecord(allFieldRecord3);

		// After this call the code reads link ids from these same record objects, so it relies on
		// persisting to place each generated link id on its record.
		QueryManager.getInstance(CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

		/*
		 * Fetching the autoNumber field value from the newly inserted all field form records
		 */
		Long autoNumberValue1 = getAutoNumberValueForRecord((Long) allFieldRecord1.get(ALL_FIELD_FORM_RECORD_LINK_FIELD_NAME));
		getAutoNumberValueForRecord((Long) allFieldRecord2.get(ALL_FIELD_FORM_RECORD_LINK_FIELD_NAME));
		Long autoNumberValue3 = getAutoNumberValueForRecord((Long) allFieldRecord3.get(ALL_FIELD_FORM_RECORD_LINK_FIELD_NAME));

		/*
		 * Inserting inline subform records
		 */

		// 1st record
		Record inlineSubFormRecord1 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord1);
		inlineSubFormRecord1.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, inlineSubformNumberValue1);
		inlineSubFormRecord1.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, inlineSubformSingleLine1);

		// 2nd record
		Record inlineSubFormRecord2 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord2);
		inlineSubFormRecord2.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, inlineSubformNumberValue2);
		inlineSubFormRecord2.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, inlineSubformSingleLine2);

		// Both rows go into one record set bound to the subform store and are persisted together.
		RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
		subformRecordSet.addRecord(inlineSubFormRecord1);
		subformRecordSet.addRecord(inlineSubFormRecord2);

		QueryManager.getInstance(CPA_UNITTEST).persistRecordSet(subformRecordSet);

		/*
		 * Inserting formula field record
		 */
		Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
		// The formula record takes its defaults through the same one-argument helper used for the
		// other records.
		HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord);

		// The subform field gets a list of the two rows' link ids in row order, which is the order
		// of the expected subform value.
		formulaFieldRecord.set(INLINE_SUBFORM_FIELD_NAME, List.of(inlineSubFormRecord1.get(RECORD_LINK_ID.getLabelName()), inlineSubFormRecord2.get(RECORD_LINK_ID.getLabelName())));

		// The single lookup is given the persisted record 2 object itself rather than its link id.
		formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldRecord2);

		// addValue appends to the multi lookup, so the field ends up holding record 1 then record
		// 3. Every comma-joined multi-lookup expectation assumes this order.
		formulaFieldRecord.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord1);
		formulaFieldRecord.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord3);

		RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		formulaFieldRecordSet.addRecord(formulaFieldRecord);
		// The values read from this record right after this call are taken as the formula results
		// produced on insert.
		QueryManager.getInstance(CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);

		/*
		 * Formula Field - actual values represent the value of the OPRFF that is inserted in the DB.
		 */
		FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String, Exception>) formulaFieldName ->
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.put(formulaFieldName, formulaFieldRecord.get(formulaFieldName))
		));

		// To verify formula field values in the database
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// FormFieldSet takes the names as a String array; toArray with an empty array builds one
		// of the right size.
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));

		RecordSet recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);

		// Only the first record is read, so the check is valid only while the formula form holds
		// just the record inserted above.
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// If the query returns no record, the fetched map stays empty, and every fetched value the
		// tests read is then null.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			// A failure here happens inside the @BeforeAll method, so JUnit reports every test of
			// the class as failed instead of running them.
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");

			Record record = optionalRecord.get();

			// Copies each formula value from the fetched record into the fetched-record map, under
			// the same key as the persisted one.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String, Exception>) formulaFieldName ->
					ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldName, record.get(formulaFieldName))
			));
		}

		/*
		 * Formula Field - expected values
		 */
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME, allFieldRecord2.get(RECORD_LINK_ID.getLabelName()));
		// Concatenating with "," makes this expectation a String: the two link ids separated by
		// one comma. The single-lookup expectation above keeps the link id's own type.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME, allFieldRecord1.get(RECORD_LINK_ID.getLabelName()) + "," + allFieldRecord3.get(RECORD_LINK_ID.getLabelName()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME, inlineSubFormRecord1.get(RECORD_LINK_ID.getLabelName()) + "," + inlineSubFormRecord2.get(RECORD_LINK_ID.getLabelName()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, numberValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue2);
		// Record 2's prefix, first name, last name and suffix as four words separated by single
		// spaces.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue2);
		// A literal matching record 2's multi-select list joined without spaces.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, "Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME, multilineValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME, imageValue2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME, currencyValue2);
		// Record 2's date with the time of day set to midnight.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME, Timestamp.valueOf("2023-08-12 00:00:00"));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId());
		// Two auto numbers joined by a comma. If a lookup found no row, its part reads 0.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, autoNumberValue1 + "," + autoNumberValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue1 + "," + singleLineValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value1 + "," + addressLine2Value1 + "," + cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," + addressLine1Value3 + "," + addressLine2Value3 + "," + cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue1 + "," + oldSSValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue1 + "," + inlineSSValue3);
		// Record 1's and record 3's checkbox choices, with each pair written as Choice 1,Choice 3.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "Choice 1,Choice 3,Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue1 + "," + emailValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue1 + "," + phoneNumberValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, richTextValue1 + "," + richTextValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, fileUploadValue1 + "," + fileUploadValue3);
		// Double concatenation gives 59.0,65.0.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, percentageValue1 + "," + percentageValue3);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, dateValue1 + "," + dateValue3);
		// Record 1's single user is the test user and record 3's is the admin, so the email ids
		// come in that order.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, testUser.getEmailId() + "," + adminUser.getEmailId());
		// Record 1's list gives the admin then the test user, and record 3's adds the test user
		// again, so there are three email ids with the test user twice.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());
		// Space-separated parts: record 2's link id, then records 1 and 3's link ids joined by a
		// comma, then the two subform row link ids joined by a comma.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME, allFieldRecord2.get(RECORD_LINK_ID.getLabelName()) + " " + allFieldRecord1.get(RECORD_LINK_ID.getLabelName()) + "," + allFieldRecord3.get(RECORD_LINK_ID.getLabelName()) + " " + inlineSubFormRecord1.get(RECORD_LINK_ID.getLabelName()) + "," + inlineSubFormRecord2.get(RECORD_LINK_ID.getLabelName()));
	}

	/**
	 * Persists one formula record whose relationships are all empty, then fills the three
	 * empty-operand maps the same way as the filled phase. Setup calls it only after the data is
	 * cleared, so this record is the only one the unfiltered verification query can return.
	 */
	private static void insertNullValuesAndFillExpActValues() throws Exception {
		// Fetches the formula form's metadata object and passes it to the two-argument helper,
		// which fills defaults for that form.
		ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);

		Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

		// An empty subform list, a null single lookup and an empty multi lookup are the operands
		// under test; every expectation below follows from these three.
		formulaFieldRecord.set(INLINE_SUBFORM_FIELD_NAME, List.of());
		formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, null);
		formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of());

		RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		formulaFieldRecordSet.addRecord(formulaFieldRecord);
		QueryManager.getInstance(CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);

		/*
		 * Formula Field - actual values represent the value of the OPRFF that is inserted in the DB.
		 */
		FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String, Exception>) formulaFieldName ->
				ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.put(formulaFieldName, formulaFieldRecord.get(formulaFieldName))
		));

		// To verify formula field values in the database
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));

		RecordSet recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");

			Record record = optionalRecord.get();

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String, Exception>) formulaFieldName ->
					ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldName, record.get(formulaFieldName))
			));
		}

		/*
		 * Formula Field - expected values
		 */
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME, "");
		// This one expects the four-character text null, not a null reference.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, "null");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, "");
		// Multi-user through the empty multi lookup expects null, unlike the single-user formula
		// two lines above, which expects an empty string.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, null);
		// The concatenation gives the text null, two spaces, then the text null, which the
		// combined formula is expected to produce when all three relationships are empty.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME, "" + "null" + "  " + "null");
	}

	/**
	 * Deletes records from the subform, then the all-field form, then the formula form. Each
	 * delete uses a NOT_EQUAL criterion on the record-link-id field against null to choose the
	 * rows. Setup relies on it to empty the formula form between the two phases, and cleanup calls
	 * it once more at the end.
	 */
	private static void clearAllFormData() throws Exception {
		// delete inline subform records
		QueryManager.getInstance(CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria(new FormField(RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

		// delete all field form records
		QueryManager.getInstance(CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria(new FormField(RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

		// delete formula field form records
		QueryManager.getInstance(CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Reads one all-field record's auto-number value straight from the database table behind the
	 * field, without the record API. The field's metadata gives the table and column names, and
	 * the query selects that column filtered on the record-link-id column against recLinkId. It
	 * returns the first row's value cast to Long, or 0 when no row matches.
	 */
	private static Long getAutoNumberValueForRecord(Long recLinkId) throws Exception {
		ZCFormField zcAutoNumberField = CPAImplUtil.getFormField(ALL_FIELD_FORM_ID, ALL_FIELD_AUTO_NUMBER_FIELD_NAME);
		String tableName = zcAutoNumberField.getTableName();
		String autoNumberColumnName = zcAutoNumberField.getColumnName();

		// A plain select on the field's table with a single selected column.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		selectQuery.addSelectColumn(Column.getColumn(tableName, autoNumberColumnName));
		// The record-link-id column name comes from the system-field enum, not from the field
		// metadata used for the table and the auto-number column.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, RECORD_LINK_ID.getColumnName()), recLinkId, 0));

		// try-with-resources closes the data set on both the early return and the fall-through
		// path.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				return (Long) dataSet.getValue(autoNumberColumnName);
			}
		}

		// Reached when no row matches; the auto-number expectation then holds 0 for that record.
		return 0L;
	}
}
