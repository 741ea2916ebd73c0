package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

/**
 * Tests formula fields on the formula form whose operands come through the single-select lookup,
 * the multi-select lookup and the inline subform.
 */
public class FormulaComputationRFOperandTest {
	
	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
	
	private static final Long ALL_FIELD_FORM_ID =  ALL_FIELD_FORM.form.getId();
	private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
	
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	
	private static final String ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getLinkName();
	
	private static final String ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getLinkName();
	
	private static final String INLINE_SUBFORM_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormField.getLinkName();
	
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
	
	/**
	 * Keyed by formula field link name. A null value and an empty string are different
	 * expectations here, and HashMap keeps null values as real entries.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND =new HashMap<String, Object>();
	
	/**
	 * Turns the subform and lookup operands of the formula record from non-null to null
	 * and fills the expected formula values.
	 */
	private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
		
		// The operands must start out non-null, or the update below would not be a non-null to
		// null change.
		insertNonNullValuesRecord();
		
		// A fresh all-field record with default values, stored before the formula record is edited
		// so the multi-select add below points at a saved record.
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1,(ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID));
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Only the three relation fields are selected, since they are the only ones edited.
		recordQuery.addSelectField(new FormFieldSet(new String[]{INLINE_SUBFORM_FIELD_NAME,ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME,ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME}));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Only the first record is changed; if the query returns none, this block is skipped
		// without failing.
		if(itr.hasNext()){
			Optional<Record> optionalRecord =  itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(),"Record should be present in DB");
			Record record = optionalRecord.get();
			
			Iterator<Record> inlineSubFormExistingRecords = record.getRelatedRecords(INLINE_SUBFORM_FIELD_NAME);
			// Only the first subform row is removed, so the subform ends up empty only if it held
			// exactly one row. next() throws if there are no rows.
			record.removeValue(INLINE_SUBFORM_FIELD_NAME, inlineSubFormExistingRecords.next());
			
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, null);
			
			// The first linked id is captured before the add and remove below change the list.
			// get(0) throws on an empty lookup.
			Object msExistingRecLinkId =((List)record.get(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME)).get(0);
			// Adding and then removing the same record in one update should leave no net change
			// for it. Removing the captured id then empties the lookup only if it held a single
			// entry.
			record.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord1);
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord1);
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, msExistingRecLinkId);
			
			
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaFieldName ->
				_lambda$updateNonNullAsNullAndFillExpActValue$4(record, (String) formulaFieldName)));
			
		}
		// A new query reads the formula values back from the store rather than from the record
		// edited above.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if(itr.hasNext()){
			Optional<Record> optionalRecord =  itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(),"Record should be present in DB");
			Record record = optionalRecord.get();
			
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaFieldName ->
				_lambda$updateNonNullAsNullAndFillExpActValue$5(record, (String) formulaFieldName)));
		}
		
		// Number, currency, date, composite, percentage and auto-number operands expect null.
		// Text-like operands expect an empty string.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME,"");
		// This expectation is the four-character string "null", not a null value.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME,"null");
		
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, null);
	
		
		// This concatenates to "null  null": two "null" strings with two spaces between them.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME,"" + "null" + "  " + "null");

		
	}

}
