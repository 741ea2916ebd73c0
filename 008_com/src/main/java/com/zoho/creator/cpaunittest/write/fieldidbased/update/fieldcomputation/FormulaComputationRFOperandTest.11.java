package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

/**
 * Tests formula fields whose operands are the form's relation fields: single- and multi-select
 * lookups and the inline subform.
 */
public class FormulaComputationRFOperandTest {

	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	/**
	 * Field IDs are read once, when the class loads.
	 */
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();
	private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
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

	// Clears the relation fields of the null-values record, checks the formula fields and
	// fills in the formula values expected for empty relation operands.
	private static void updateNullAsNullAndFillExpActValue() throws Exception {
		insertNullValuesRecord();
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{INLINE_SUBFORM_FIELD_ID, ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID}));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// If the query returns no record, the update and the first per-field step are skipped
		// without failing. Only the first record returned is changed.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// The subform and the multi-select lookup are cleared with empty lists, and the
			// single-select lookup with null. The expectations filled in below assume these empty
			// forms.
			record.set(INLINE_SUBFORM_FIELD_ID, List.of());
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
			record.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
			recordSet.updateRecord(record);
			// Persisting has to happen before the second query below. Otherwise that read would
			// not see the cleared relation fields.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			// rethrow lets a lambda that throws checked exceptions run inside forEach. The first
			// field that throws ends the loop.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> _lambda$updateNullAsNullAndFillExpActValue$6(record, formulaFieldId)));
		}
		// A fresh query selects only the formula fields, so the values read back come from the
		// store, not from the in-memory record changed above.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> _lambda$updateNullAsNullAndFillExpActValue$7(record, formulaFieldId)));
		}
		// Entries mix null and "" for different operands. They are different expected values, so
		// keep each one exactly as written.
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
		// The expected value here is the four-letter text "null", not a null reference, so a
		// formula that yields null fails this entry.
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
		// The expected text is "null", two spaces, then "null". Changing the spacing breaks the
		// match.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" + "null  null");
	}

}
