package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

/**
 * Tests formula fields whose operands are reached through a subform or a lookup field, covering
 * the case where those operands go from non-null to empty.
 */
public class FormulaComputationRFOperandTest {

	private static final Long INLINE_SUBFORM_FIELD_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.inlineSubFormField.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();

	private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();

	/**
	 * This fills the related operands with non-null values. It then clears the first subform row,
	 * the single-select lookup and the multi-select lookup and persists the change. Finally it
	 * records the expected value of every formula field once those operands are empty.
	 */
	private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
		insertNonNullValuesRecord();

		// This record is persisted first so it exists as a lookup target for the add and remove on
		// the multi-select lookup below.
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1, (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID));
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{INLINE_SUBFORM_FIELD_ID, ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID}));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();

		// Only the first returned row is edited. If the query returns no row, this block is
		// skipped and nothing is updated or checked.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			Iterator<Record> inlineSubFormExistingRecords = record.getRelatedRecords(INLINE_SUBFORM_FIELD_ID);
			// Only the first subform row is removed, and next() throws NoSuchElementException if
			// the inserted record has no rows.
			record.removeValue(INLINE_SUBFORM_FIELD_ID, inlineSubFormExistingRecords.next());

			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);

			// This requires the inserted record to link at least one record here, or get(0) throws
			// IndexOutOfBoundsException.
			Object msExistingRecLinkId = ((List) record.getValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID)).get(0);
			// Adding allFieldRecord1 and removing it again in the same update must leave the links
			// unchanged, so only the removal below changes what is stored.
			record.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, allFieldRecord1);
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, allFieldRecord1);
			// With a single prior link, this removal leaves the multi-select lookup empty, which
			// the empty-string expectation for its formula field relies on.
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, msExistingRecLinkId);

			recordSet.updateRecord(record);

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> _lambda$updateNonNullAsNullAndFillExpActValue$4(record, formulaFieldId)));
		}

		// A fresh query re-reads the formula fields after the persist, so the values come from
		// storage rather than from the edited in-memory record.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[]{})));

		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> _lambda$updateNonNullAsNullAndFillExpActValue$5(record, formulaFieldId)));
		}

		// Each expected value is either null or the empty string, depending on the operand's type.
		// The two are different expectations and must not be swapped.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null);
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
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, "");
		// This expects the four-character string "null", unlike the null used for the multi-select
		// lookup's user field below.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null");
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
		// This evaluates to "null  null": two "null" strings joined by two spaces.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" + "null" + "  " + "null");
	}

	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

	private static final Long ALL_FIELD_FORM_ID = FormulaComputationRFOperandTest.ALL_FIELD_FORM.form.getId();

	/**
	 * Static fields initialize in textual order, so ALL_FIELD_FORM_ID must stay declared above
	 * this line; declared below it, it would still be null when this store is built.
	 */
	private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(FormulaComputationRFOperandTest.ALL_FIELD_FORM_ID);

	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FormulaComputationRFOperandTest.FORMULA_FIELD_FORM_ID);

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getId();

	private static final Long ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getId();

	private static final Long INLINE_SUBFORM_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getId();
}
