package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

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
 * Tests formula fields whose operands are relation fields (single-select lookup, multi-select
 * lookup, inline subform) and the fields reached through them.
 */
public class FormulaComputationRFOperandTest
{
	//Test Form and its member fields
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FormulaComputationRFOperandTest.FORMULA_FIELD_FORM_ID);
	/**
	 * Static fields initialize in textual order, so FORMULA_FIELD_FORM must already be set when
	 * these link names are read.
	 */
	private static final String ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupField.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupField.getLinkName();
	
	private static final String INLINE_SUBFORM_FIELD_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.inlineSubFormField.getLinkName();
	
	private static final String ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getLinkName();
	private static final String INLINE_SUBFORM_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.inlineSubFormOprFF.getLinkName();
	
	private static final String ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getLinkName();
	private static final String ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getLinkName();
	/**
	 * Clears the relation operands of one stored record, persists it, reads every formula field
	 * back, then records the expected formula value for each operand type. It fills the
	 * expectations but asserts no formula values itself.
	 */
	private static void updateNullAsNullAndFillExpActValue() throws Exception {
		// Insert a record and update fields as null (SS_LOOKUP, MS_LOOKUP, InlineSubForm)
		insertNullValuesRecord();
		 
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
	     // Only the three relation fields are selected, so the update below touches nothing else
	     // on the record.
	     recordQuery.addSelectField(new FormFieldSet(INLINE_SUBFORM_FIELD_NAME,ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME,ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME));
	     RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	     
	     Iterator<Optional<Record>> itr = recordSet.getRecords();
	     // Only the first record returned is updated; if the query returns none, nothing is
	     // updated and no assertion fails.
	     if(itr.hasNext()) {
	     	Optional<Record> optionalRecord = itr.next();
	     	Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");

	     	Record record = optionalRecord.get();
	     	// Multi-valued relations are cleared with an empty list, while the single-select
	     	// lookup is cleared with null.
	     	record.set(INLINE_SUBFORM_FIELD_NAME, List.of());
	     	record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, null);
	     	record.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of());
	     	recordSet.updateRecord(record);
	     	// This persist must come before the second query, or that query would read formula
	     	// values computed from the old operands.
	     	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	     	
	     	// The values are discarded, so this only checks that each formula field can be read.
	     	// LuckyLambdas.rethrow lets exceptions from getValue escape the forEach consumer.
	     	FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldName -> {
	     		record.getValue(formulaFieldName);
	    	}));
	     }

	     // A fresh query reads the formula fields as stored after the persist, not from the
	     // in-memory record above.
	     recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
	     recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
	     recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	     
	     itr = recordSet.getRecords();
	     if(itr.hasNext()) {
		     	Optional<Record> optionalRecord = itr.next();
		     	Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
	
		     	Record record = optionalRecord.get();
		     	FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldName -> {
		     		record.getValue(formulaFieldName);
		     	}));
	     }

		// Expected updated formula field values after performing update on base fields
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME, null);
	     // A cleared multi-select lookup is expected to give an empty string, while the cleared
	     // single-select lookup and subform give null.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME, null);
	     
	     // Text-like operand types expect an empty string, and number, currency, date and
	     // composite types expect null.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME, "");
	     // This is the four-character string "null", not a null reference.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, "null");
	     
	     // The multi-select lookup group follows the same split, except that the multi-select user
	     // operand expects a null reference here.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, null);
	     
	     // This concatenates to "null  null", two "null" strings joined by two spaces, which makes
	     // 10 characters.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME, "" + 
	     		"null" + "  " +
	     		"null");
	}
}
