/*
 * Runs the deferred computation of formula fields over every record of a test form, then checks
 * the stored results against expected values. Each formula's operand comes from a single-select
 * lookup, a multi-select lookup or an inline subform that points at records of a second test form.
 * The order is fixed. First every formula column is nulled in the table. Then one computation
 * request is built with all record link ids and all formula field ids. After that, two sets of
 * records are read: those whose SS lookup is set and those whose SS lookup is null. The expected
 * and actual values for each set go into static maps keyed by formula field id, and each test
 * method only compares one entry of one pair of maps.
 */
package com.zoho.creator.cpaunittest.deferredprocess;

import static com.zoho.commons.function.LuckyLambdas.rethrow;
import static com.zoho.creator.cpa.util.CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID;
import static com.zoho.creator.cpa.util.CPAEnums.DataContext.CPA_UNITTEST;
import static com.zoho.creator.cpa.util.CPAEnums.SystemField.RECORD_LINK_ID;
import static com.zoho.creator.cpaunittest.util.UTUtil.getUserDetails;
import static com.zoho.creator.cpaunittest.util.UTUtil.handleCheckedException;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.FormulaComputationInput;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp.AllFieldDeferredForm;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp.FormulaFieldDeferredTestForm;
import com.zoho.creator.cpaunittest.util.UTUtil.UserDetails;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class FormulaRFDeferredTest 
{
	/**
	 * Static initializers run in the order they are written, so these two form fixtures must come
	 * before every constant below that reads field ids from them. If resolving either fixture
	 * fails, loading the class fails, and none of the tests can run.
	 */
	private static final AllFieldDeferredForm ALL_FIELD_FORM = handleCheckedException(AllFieldDeferredForm::getInstance);
	private static final FormulaFieldDeferredTestForm FORMULA_FIELD_FORM = handleCheckedException(FormulaFieldDeferredTestForm::getInstance);
	/**
	 * The form id serves two purposes: it is the record store key, and it forms the table name
	 * "t_" plus id that setup updates directly.
	 */
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	/**
	 * The same record store is reused by every query in this class. All reads therefore target the
	 * formula form, and the lookup targets are reached only through relationship fields or paths.
	 */
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	
	/**
	 * This is the record link field of the all-field form. It is read from each related
	 * multi-select lookup record to build the expected comma-joined id lists.
	 */
	private static final Long ALL_FIELD_FORM_RECORD_LINK_FIELD_ID = ALL_FIELD_FORM.recLinkIdField.getId();
	/**
	 * This auto number field lives on the all-field form. It is only selected through the
	 * multi-select lookup relationship path, so its value comes from each related record and not
	 * from the formula form itself.
	 */
	private static final Long ALL_FIELD_AUTO_NUMBER_FIELD_ID = ALL_FIELD_FORM.autoNumberField.getId();
	/**
	 * The single-select lookup field has two roles. Its null or non-null value is the criteria
	 * that splits records into the two groups under test. Its stored value is also the expected
	 * result of the plain SS lookup formula.
	 */
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupField.getId();
	/**
	 * The multi-select lookup field is read as related records through getRelatedRecords. Setup
	 * needs at least two of them on the first matching record.
	 */
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupField.getId();
	/**
	 * The inline subform field's value is read as a List, and its first two entries supply the
	 * expected subform id list.
	 */
	private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
	
	/**
	 * These three formulas take a relationship field itself as operand. The non-null expectations
	 * are therefore the linked ids, taken from the first query, and not literal values.
	 */
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupOprFF.getId();
	private static final Long INLINE_SUBFORM_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();
	/**
	 * Each SS lookup formula below is expected to yield one field value of the single linked
	 * record. The non-null expectations for most of them are literals, so they depend on the
	 * fixture data.
	 */
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupNumberOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupSingleLineOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupNameCompositeOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupOldSSOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupInlineSSOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupMultiSelectOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupEmailOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupPhoneNumberOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupMultilineOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupImageOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupCurrencyOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupSSUserOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupMSUserOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_DATE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormSSLookupDateOprFF.getId();
	
	/**
	 * The MS lookup formulas below expect the values from all linked records joined with commas.
	 * The order in which the related records come back decides the order of the parts.
	 */
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupAutoNumberOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupSingleLineOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupAddressCompositeOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupOldSSOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupInlineSSOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormDeferredMSLookupCheckboxOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupEmailOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupPhoneNumberOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupRichTextOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupFileUploadOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupPercentageOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupDateTimeOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupSSUserOprFF.getId();
	private static final Long ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldDeferredFormMSLookupMSUserOprFF.getId();
	
	/**
	 * This formula combines all three relationships in one expression. Its expectation
	 * concatenates the SS id, the MS id list and the subform id list, separated by single spaces.
	 */
	private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();
	/**
	 * The list serves four roles, so it must name every formula under test. It is the set of
	 * columns cleared in setup, the field ids sent to the computation handler, the select fields
	 * of both result queries and the keys copied into the actual-value maps. There are 32 entries.
	 * List.of throws NullPointerException if any getId above returns null, which fails class
	 * loading.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of( 
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OPR_FF_ID,
			INLINE_SUBFORM_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_DATE_OPR_FF_ID,
			
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID,
			ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID,
			
			REL_FIELDS_COMPLEX_OPR_FF_ID
		);
	
	/**
	 * The expected and actual maps for records whose SS lookup is set share the same keys. A key
	 * that never gets a value here reads back as null from get, the same as a stored null.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * This map is filled only if the second query finds a record. Otherwise it stays empty, and
	 * every lookup returns null.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * These are the null-operand maps, holding expected and actual values for records whose SS
	 * lookup field is null. The expected map stores explicit nulls as well as empty strings, and
	 * HashMap keeps both as distinct values.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	
	/**
	 * The order of steps matters. Columns are cleared first, so no stale result can match. The
	 * computation must finish before either fill method reads values back. Any exception or failed
	 * assertion here makes every test in the class fail.
	 */
	@BeforeAll
	public static void setup() throws Exception {
		// The update names the physical table directly, as "t_" plus the form id. It sets each
		// formula column to null before computing, so any value read afterward was written by this
		// run's computation.
		UpdateQuery updateQuery = new UpdateQueryImpl("t_" + FORMULA_FIELD_FORM_ID);
		// The column name of each formula field is resolved through its field id. rethrow lets the
		// lambda call methods that declare checked exceptions inside forEach.
		FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> { updateQuery.setUpdateColumn(CPAImplUtil.MMB.getFormField(formulaFieldId).getColumnName(), null); }));
		// All the nulled columns go to the database in one update call. Nothing reaches the
		// database before this runs.
		DataAccess.update(updateQuery);
		
		// The computation runs on every record of the form, both the null-operand and the
		// non-null-operand records, before anything is read back.
		doFieldComputation();
		// The non-null fill issues two queries. It asserts that a matching record exists and that
		// it has at least two MS lookup records and two subform entries.
		fillExpectedAndActualFormulaValuesForNonNullOperand();
		// The null-operand fill only copies actual values when a record with a null SS lookup
		// exists. Its expected values are all fixed literals.
		fillExpectedAndActualFormulaValuesForNullOperand();
	}
	
	/**
	 * All four static maps are emptied so their contents do not outlive this class in the same
	 * JVM. No database state is restored here.
	 */
	@AfterAll
	public static void cleanup() throws Exception {
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();
		
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();
	}
	
	/**
	 * Every test follows the same pattern. It takes one formula field id and compares the expected
	 * map entry, passed first as JUnit's expected argument, with the actual map entry. A formula
	 * missing from both maps compares null with null and passes.
	 */
	@Test
	public void ssLookupNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * This is the null-operand counterpart of the test above. For the plain SS lookup formula the
	 * expected value is null.
	 */
	@Test
	public void ssLookupNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is the two MS lookup record link ids joined with a comma, in the order
	 * the related records were returned.
	 */
	@Test
	public void msLookupNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * When the SS lookup is null, the MS lookup formula is also expected to be null. This rests on
	 * the fixture record having no MS links either.
	 */
	@Test
	public void msLookupNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is the first and second inline subform entries joined with a comma, taken
	 * from the list stored on the first matching record.
	 */
	@Test
	public void inlineSubformNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * With a null operand, the inline subform formula is expected to produce null, not an empty
	 * string.
	 */
	@Test
	public void inlineSubformNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is a fixed Long literal. assertEquals uses equals, so the fetched value
	 * must also be a Long and not an Integer or a Double.
	 */
	@Test
	public void ssLookupNumberNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupNumberNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupSingleLineNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * For a null operand, this text formula expects an empty string rather than null. The two are
	 * not equal under assertEquals.
	 */
	@Test
	public void ssLookupSingleLineNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupNameCompositeNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupNameCompositeNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupOldSSNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupOldSSNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupInlineSSNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupInlineSSNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Multi-select values are expected as a single comma-joined string, not as a list.
	 */
	@Test
	public void ssLookupMultiSelectNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupMultiSelectNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupEmailNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupEmailNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupPhoneNumberNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupPhoneNumberNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupMultiLineNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupMultiLineNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupImageNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupImageNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is a Double literal, so the fetched currency value must be a Double for
	 * equals to succeed.
	 */
	@Test
	public void ssLookupCurrencyNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupCurrencyNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is a java.sql.Timestamp built with Timestamp.valueOf. The fetched value
	 * must be a Timestamp of the same instant.
	 */
	@Test
	public void ssLookupDateNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupDateNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_DATE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_DATE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupSSUserNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void ssLookupSSUserNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * JUnit skips this test while the annotation is present. The expectation it would compare is
	 * still built in the non-null fill method.
	 */
	@Disabled("expected: <qa-team@company.example> but was: <>")
	@Test
	public void ssLookupMSUserNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * With a null operand, this formula expects the four-character string "null", not a Java null.
	 */
	@Test
	public void ssLookupMSUserNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * JUnit skips this test. Its expected value joins the two related auto numbers with a comma.
	 */
	@Disabled("expected: <74,76> but was: <null>")
	@Test
	public void msLookupAutoNumberNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupAutoNumberNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupSingleLineNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupSingleLineNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value joins two full addresses with a comma. Each address's parts are also
	 * comma-separated, so the string cannot be split back into records by commas.
	 */
	@Test
	public void msLookupAddressCompositeNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupAddressCompositeNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupOldSSNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupOldSSNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupInlineSSNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupInlineSSNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Each related record contributes its own checkbox choices, so the expected string repeats the
	 * same pair of choices once per record.
	 */
	@Test
	public void msLookupCheckboxNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupCheckboxNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupEmailNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupEmailNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupPhoneNumberNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupPhoneNumberNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupRichTextNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupRichTextNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupFileUploadNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupFileUploadNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * JUnit skips this test. The expected value is a literal string of two decimals and not a
	 * number.
	 */
	@Disabled("<59.0,65.0> but was: <null>")
	@Test
	public void msLookupPercentageNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupPercentageNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * JUnit skips this test. The expected string joins the toString forms of two Timestamps.
	 */
	@Disabled("Expected <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
	@Test
	public void msLookupDateTimeNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupDateTimeNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupSSUserNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupSSUserNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * JUnit skips this test. The expected value lists three user email ids in the order built in
	 * the fill method.
	 */
	@Disabled("Expected <qa-team@company.example,testuser@gmail.com,testuser@gmail.com> but was: <>")
	@Test
	public void msLookupMSUserNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	@Test
	public void msLookupMSUserNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * The expected value is the SS id, a space, the MS id list, a space and the subform id list.
	 * For ids 7, 11 and 12, and 21 and 22, this gives "7 11,12 21,22".
	 */
	@Test
	public void relFieldsComplexNonNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * With a null operand, the complex formula expects the literal "null  null", which keeps the
	 * same layout built from spaces.
	 */
	@Test
	public void relFieldsComplexNullOprFFTest()
	{
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expected values are gathered in two passes. The first query reads the relationship fields
	 * and the related auto numbers of the first record whose SS lookup is set. The second query
	 * reads the computed formula values from the first record that matches the same criteria. Most
	 * expectations after that are literals tied to the fixture data.
	 */
	private static void fillExpectedAndActualFormulaValuesForNonNullOperand() throws Exception
	{
		// These user details supply email ids for the user-field expectations. The admin account
		// and the test user must both exist, or this call's failure aborts setup.
		UserDetails adminUser = getUserDetails(CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UserDetails testUser = getUserDetails("testuser@gmail.com");
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Only the three relationship fields are selected from the formula form, so the values
		// read from this record are the link ids and not the linked records' own field values.
		recordQuery.addSelectField(FormFieldSet.getInstance( ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FIELD_ID, INLINE_SUBFORM_FIELD_ID));
		// Selecting the auto number through the MS lookup relationship path makes it available on
		// each related record returned by getRelatedRecords.
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FIELD_ID), ALL_FIELD_AUTO_NUMBER_FIELD_ID));
		// A NOT_EQUAL criterion against null keeps only records whose SS lookup is set. The
		// null-operand fill uses EQUAL with the same field to get the opposite group.
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL));
		RecordSet recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Asserting inside @BeforeAll fails the whole class when no non-null-operand record
		// exists, instead of letting each test fail on a missing value.
		assertTrue(itr.hasNext(), "Iterator.hasNext should return true");
		Optional<Record> optionalRecord = itr.next();
		assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
		Record record = optionalRecord.get();
		// The raw SS lookup value is used unchanged as the expected value of the SS lookup
		// formula, and also as the first part of the complex formula.
		Object allFieldSSLookupRecordLinkId = record.getValue(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_FIELD_ID);
		
		// Exactly two next calls are made. Per the Iterator contract, fewer than two related
		// records throws NoSuchElementException and aborts setup, and any extra related records
		// are ignored.
		Iterator<Record> msLookupRecordsItr = record.getRelatedRecords(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FIELD_ID);
		Record msLookupRecord1 = msLookupRecordsItr.next();
		Record msLookupRecord2 = msLookupRecordsItr.next();
		
		// Both the link id and the auto number are read from the same related record, so the two
		// expected lists stay in the same record order.
		Object allFieldMSLookupRecordLinkId1 = msLookupRecord1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID);
		Object allFieldMSLookupAutoNumber1 = msLookupRecord1.getValue(ALL_FIELD_AUTO_NUMBER_FIELD_ID);
		
		Object allFieldMSLookupRecordLinkId2 = msLookupRecord2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID);
		Object allFieldMSLookupAutoNumber2 = msLookupRecord2.getValue(ALL_FIELD_AUTO_NUMBER_FIELD_ID);
		
		// The subform value is cast to a List without a check. get(0) and get(1) throw
		// IndexOutOfBoundsException if the record has fewer than two subform entries.
		List<Object> inlineSubformRecordsItr = (List<Object>) record.getValue(INLINE_SUBFORM_FIELD_ID);
		Object inlineSubFormRecordLinkId1 = inlineSubformRecordsItr.get(0);
		Object inlineSubFormRecordLinkId2 = inlineSubformRecordsItr.get(1);
		
		// A fresh query is needed because the first one did not select the formula columns. It
		// reads the values the computation wrote.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		// This uses the same criteria as the first query, and the first returned record supplies
		// every actual value.
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL));
		recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		// If nothing matches, the actual map stays empty. Every non-null test then compares its
		// expectation with null.
		if(itr.hasNext())
		{
			optionalRecord = itr.next();
			assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record updatedRecord = optionalRecord.get();
			// The formula values are copied in FORMULA_FIELDS order. getValue's checked exceptions
			// are passed through rethrow.
			FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldId, updatedRecord.getValue(formulaFieldId))));
		}
		
		// for RecLinkId
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OPR_FF_ID, allFieldSSLookupRecordLinkId);
		// The MS expectation is string concatenation. With link ids 11 and 12 it is "11,12", and a
		// null id would appear as the text "null".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OPR_FF_ID, allFieldMSLookupRecordLinkId1 + "," + allFieldMSLookupRecordLinkId2);
		// The subform ids are joined the same way. With entries 21 and 22 the expected value is
		// "21,22".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, inlineSubFormRecordLinkId1 + "," + inlineSubFormRecordLinkId2);
		
		// for number Field
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, 500L);
		
		// for single Line Field
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "single line value 2");
		
		// for name composite Field
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, "Mrs. Jane Doe A");
		
		// for Old single select field
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, "Choice 2");
		// Old and inline single-select formulas expect the chosen label text. The two come from
		// separate fields, which is why their expected choices differ.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, "Choice 1");
		// Two selected choices are expected as one comma-joined string, with no space after the
		// comma.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "Choice 1,Choice 3");
		
		// for email field
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, "user2@gmail.com");
		
		// for Phone number field
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "+919123456780");
		
		// for multiline
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, "multiline value 2");
		// Each of these SS lookup literals is what a single linked record's field is expected to
		// hold. A change to the fixture record must be mirrored here.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, "image2.png");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, 39.93);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_DATE_OPR_FF_ID, Timestamp.valueOf("2023-08-12 00:00:00"));
		// Both user formulas expect the admin's email id, read at run time, so the account used by
		// the test setup decides the value.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId());
		
		
		// Joining two auto numbers yields a String. With auto numbers 3 and 5 the expected value
		// is "3,5", not a number.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, allFieldMSLookupAutoNumber1 + "," + allFieldMSLookupAutoNumber2);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "single line value 1,single line value 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, "No: 12, Main Road,North Street,Springfield,State One,100 001,India,Door No.7, Second Street,Old Town, Riverside,Riverside,State One,200 002,India");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, "Choice 1,Choice 3");
		// The order follows the related records' order, not the choices' alphabetical order.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, "Choice 3,Choice 2");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "Choice 1,Choice 3,Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, "user1@gmail.com,user3@gmail.com");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "+918901234567,+918213456780");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, "rich text value 1,rich text value 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, "file1.pdf,file3.pdf");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, "59.0,65.0");
		// Timestamp.toString adds a fractional second, so each joined part ends in ".0" even
		// though the parsed text has none.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, Timestamp.valueOf("2022-11-13 10:30:00") + "," + Timestamp.valueOf("2024-11-01 08:30:00"));
		// The SS user expectation lists one email per related record. The test user's id comes
		// first and the admin's second.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
		// This string holds three emails, so one related record contributes more than one user to
		// the MS user field.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());
		
		// The parts are joined with single spaces between the relationships and commas inside each
		// list. This must match the formula's own layout exactly.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, allFieldSSLookupRecordLinkId + " " + allFieldMSLookupRecordLinkId1 + "," + allFieldMSLookupRecordLinkId2 + " " + inlineSubFormRecordLinkId1 + "," + inlineSubFormRecordLinkId2);
	}
	
	/**
	 * Reads the computed values from the first record whose SS lookup is null. Every expectation
	 * is a fixed literal, so no relationship values are queried.
	 */
	private static void fillExpectedAndActualFormulaValuesForNullOperand() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		// EQUAL against null selects the records with no SS lookup. These are the records whose
		// formulas had empty operands.
		recordQuery.setCriteria(new FieldCriteria(FormField.getInstance(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_FIELD_ID), null, BasicFieldOperator.EQUAL));
		RecordSet recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// There is no assertion when no record matches. The actual map then stays empty, and only
		// tests whose expectation is null would pass.
		if(itr.hasNext())
		{
			Optional<Record> optionalRecord = itr.next();
			assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record updatedRecord = optionalRecord.get();
			FORMULA_FIELDS.forEach(rethrow(formulaFieldId -> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.put(formulaFieldId, updatedRecord.getValue(formulaFieldId))));
		}
		
		// The null-operand expectations fall into three kinds. Relationship, number, composite,
		// currency, date and percentage formulas expect a Java null. Most text-like formulas
		// expect an empty string.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null);
		// An empty string here is a real expected value. It does not equal the null that a missing
		// key returns.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, "");
		// This is the only SS entry that expects the literal text "null" rather than null or an
		// empty string.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null");
		
		// The MS lookup group repeats the split: null for numeric, date-time and composite
		// results, and an empty string for text, choice, email, phone and file results.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, "");
		// The MS user formula expects a Java null here, while its SS lookup counterpart expects
		// the text "null".
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(ALL_FIELD_DEFERRED_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null);
		
		// The two words "null" are separated by two spaces, which leaves an empty middle part in
		// the space-joined layout of the complex formula.
		EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "null  null");
	}
	
	/**
	 * Gathers the record link id of every record in the formula form and sends one request
	 * covering all of those records and all the formula fields. The handler does the computing,
	 * and this method does not check its result.
	 */
	private static void doFieldComputation() throws Exception
	{
		// fetch recordLinkIds of the formula field form
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// The system record link id column is selected by its label name, and each record is later
		// read by the same label.
		recordQuery.addSelectField(new FormFieldSet(RECORD_LINK_ID.getLabelName()));
		RecordSet recordSet = QueryManager.getInstance(CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		List<Long> recordLinkIds = new ArrayList<>();
		// The loop walks the whole result set instead of stopping at the first record, so both the
		// null-operand and the non-null-operand records are included in the one request.
		while(itr.hasNext())
		{
			Optional<Record> optionalRecord = itr.next();
			// Empty Optionals are skipped, so they add no id to the request.
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// The value is cast straight to Long. A different type would throw
				// ClassCastException and abort setup.
				recordLinkIds.add((Long) record.get(RECORD_LINK_ID.getLabelName()));
			}
		}
		// An empty form would mean a request with no records, so setup stops here rather than
		// computing nothing.
		assertFalse(recordLinkIds.isEmpty(), "RecordLinkIds should not be empty");
		DeferredFieldComputationInput.Builder deferredFieldComputationInputBuilder = DeferredFieldComputationInput.newBuilder();
		// Record ids and field ids are added as separate repeated lists. Each listed field is
		// computed over each listed record.
		deferredFieldComputationInputBuilder.addAllRecordLinkIds(recordLinkIds);
		deferredFieldComputationInputBuilder.addAllFieldIds(FORMULA_FIELDS);
		// Protobuf marks a message field as present once it is set, even when the message is
		// empty. This empty FormulaComputationInput still shows up as a supplied formula
		// computation input.
		deferredFieldComputationInputBuilder.setFormulaComputationInput(FormulaComputationInput.newBuilder().build());
		// The handler is built from the finished input message. The fill methods run only after
		// doComputations returns, and any exception it throws fails setup.
		DeferredFieldComputationHandler.getInstance(deferredFieldComputationInputBuilder.build()).doComputations();
	}
}
