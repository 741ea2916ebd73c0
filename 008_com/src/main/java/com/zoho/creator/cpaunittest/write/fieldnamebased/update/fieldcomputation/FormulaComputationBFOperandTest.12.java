package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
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
 * Checks what formula fields compute after every operand of a stored record goes from a value to
 * empty. Field link names are read once in the static block so all helpers use the same names.
 */
public class FormulaComputationBFOperandTest {

	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE;
	
	private static final String NAME_COMPOSITE_FIELD_NAME;
	private static final String NAME_PREFIX_FIELD_NAME;
	private static final String NAME_FIRST_NAME_FIELD_NAME;
	private static final String NAME_LAST_NAME_FIELD_NAME;
	private static final String NAME_SUFFIX_FIELD_NAME;
	
	private static final String ADDRESS_COMPOSITE_FIELD_NAME;
	private static final String ADDRESS_LINE_1_FIELD_NAME;
	private static final String ADDRESS_LINE_2_FIELD_NAME;
	private static final String ADDRESS_CITY_FIELD_NAME;
	private static final String ADDRESS_STATE_FIELD_NAME;
	private static final String ADDRESS_COUNTRY_FIELD_NAME;
	private static final String ADDRESS_POSTAL_FIELD_NAME;
	
	private static final String SINGLE_LINE_FIELD_NAME;
	private static final String EMAIL_FIELD_NAME;
	private static final String PHONE_NUMBER_FIELD_NAME;
	private static final String MULTILINE_FIELD_NAME;
	private static final String NUMBER_FIELD_NAME;
	private static final String DATE_FIELD_NAME;
	private static final String TIME_FIELD_NAME;
	private static final String INLINE_SS_FIELD_NAME;
	private static final String RADIO_FIELD_NAME;
	private static final String OLD_SS_FIELD_NAME;
	private static final String MULTI_SELECT_FIELD_NAME;
	private static final String CHECKBOX_FIELD_NAME;
	private static final String DECISION_BOX_FIELD_NAME;
	private static final String RICH_TEXT_FIELD_NAME;
	private static final String URL_FIELD_NAME;



	static {
		
		// Both queries below read from this one store, so the record cleared here is the one whose
		// formula values are read back.
		FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
		
		NAME_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLinkName();
		NAME_PREFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getPrefixFieldName();
		NAME_FIRST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
		NAME_LAST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLastNameFieldName();
		NAME_SUFFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getSuffixFieldName();
		
		ADDRESS_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getLinkName();
		ADDRESS_LINE_1_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
		ADDRESS_LINE_2_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
		ADDRESS_CITY_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getCityFieldName();
		ADDRESS_STATE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getStateFieldName();
		ADDRESS_COUNTRY_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getCountryFieldName();
		ADDRESS_POSTAL_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();
		
		SINGLE_LINE_FIELD_NAME = FORMULA_FIELD_FORM.singleLineField.getLinkName();
		EMAIL_FIELD_NAME = FORMULA_FIELD_FORM.emailField.getLinkName();
		PHONE_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.phoneNumberField.getLinkName();
		MULTILINE_FIELD_NAME = FORMULA_FIELD_FORM.multilineField.getLinkName();
		NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.numberField.getLinkName();
		DATE_FIELD_NAME = FORMULA_FIELD_FORM.dateField.getLinkName();
		TIME_FIELD_NAME = FORMULA_FIELD_FORM.timeField.getLinkName();
		INLINE_SS_FIELD_NAME = FORMULA_FIELD_FORM.inlineSSField.getLinkName();
		RADIO_FIELD_NAME = FORMULA_FIELD_FORM.radioField.getLinkName();
		OLD_SS_FIELD_NAME = FORMULA_FIELD_FORM.oldSSField.getLinkName();
		MULTI_SELECT_FIELD_NAME = FORMULA_FIELD_FORM.multiSelectField.getLinkName();
		CHECKBOX_FIELD_NAME = FORMULA_FIELD_FORM.checkboxField.getLinkName();
		DECISION_BOX_FIELD_NAME = FORMULA_FIELD_FORM.decisionBoxField.getLinkName();
		RICH_TEXT_FIELD_NAME = FORMULA_FIELD_FORM.richTextField.getLinkName();
		URL_FIELD_NAME = FORMULA_FIELD_FORM.urlField.getLinkName();

	}

	// Clears every operand of the stored record, persists it and fills the expected formula values.
	private static void updateNonNullAsNullValueAndFillExpActValue() throws Exception {
		// A record holding non-null operands must exist first; otherwise there is no
		// value-to-empty change to observe.
		insertNonNullValuesRecord();
				
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(ALL_OPERAND_FIELDS.toArray(new String[0])));
		// Name and address sub-fields are selected by composite name so they can be cleared below
		// through CompoundSubField; the plain operand list does not reach them.
		recordQuery.addSelectField(
				new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, 
						NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
		recordQuery.addSelectField(
				new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, 
						ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		// Only the first returned record is changed. With no record this block is skipped without
		// failing, and only the expected map is filled.
		if (iterator.hasNext()) {
			
			Optional<Record> optRecord = iterator.next();
			Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
			
			Record recordToUpdate = optRecord.get();
			
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), null);
			
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), null);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), null);
	
			recordToUpdate.set(SINGLE_LINE_FIELD_NAME, null);
			recordToUpdate.set(EMAIL_FIELD_NAME, null);
			recordToUpdate.set(PHONE_NUMBER_FIELD_NAME, null);
			recordToUpdate.set(MULTILINE_FIELD_NAME, null);
			recordToUpdate.set(NUMBER_FIELD_NAME, null);
			recordToUpdate.set(DATE_FIELD_NAME, null);
			recordToUpdate.set(TIME_FIELD_NAME, null);
			recordToUpdate.set(INLINE_SS_FIELD_NAME, null);
			recordToUpdate.set(RADIO_FIELD_NAME, null);
			recordToUpdate.set(OLD_SS_FIELD_NAME, null);
			// Multi-select and multi-user operands are cleared with an empty list, not null.
			recordToUpdate.set(MULTI_SELECT_FIELD_NAME, List.of());
			// The checkbox is emptied by removing "Choice 1", so it only ends up empty if that is
			// the sole choice it holds.
			recordToUpdate.removeValue(CHECKBOX_FIELD_NAME, "Choice 1");
			recordToUpdate.set(DECISION_BOX_FIELD_NAME, null);
			recordToUpdate.set(RICH_TEXT_FIELD_NAME, null);
			recordToUpdate.set(URL_FIELD_NAME, null);
			
			recordToUpdate.set(IMAGE_FIELD_NAME, null);
			recordToUpdate.set(PERCENTAGE_FIELD_NAME, null);
			recordToUpdate.set(CURRENCY_FIELD_NAME, null);
			recordToUpdate.set(DECIMAL_FIELD_NAME, null);
			recordToUpdate.set(DATE_TIME_FIELD_NAME, null);
			recordToUpdate.set(SIGNATURE_FIELD_NAME, null);
			recordToUpdate.set(FILE_UPLOAD_FIELD_NAME, null);
			recordToUpdate.set(AUDIO_FIELD_NAME, null);
			recordToUpdate.set(VIDEO_FIELD_NAME, null);
			
			recordToUpdate.set(SS_USER_FIELD_NAME, null);
			recordToUpdate.set(MS_USER_FIELD_NAME, List.of());
			
			// updateRecord only marks the record in the set; persistRecordSet writes it. Both are
			// needed, and in this order, before formula values are read.
			recordSet.updateRecord(recordToUpdate);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			
			// rethrow lets checked exceptions from get and set escape this forEach. Each formula
			// value seen on the updated record is kept under the name plus "_act".
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName ->
			{
				recordToUpdate.set(fieldName + "_act", recordToUpdate.get(fieldName));
			}));
			
		}
		
		// A new query selecting only formula fields reads the persisted row again, apart from the
		// record changed above.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		iterator = recordSet.getRecords();
		
		if (iterator.hasNext()) {
			
			Optional<Record> optRecord = iterator.next();
			
			// Unlike the first read, an absent record here is skipped without an assertion.
			if (optRecord.isPresent()) {
				
				Record record = optRecord.get();
				
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName ->
				{
					
					Object formulaFieldValue = record.get(fieldName);
					record.set(fieldName + "_exp", formulaFieldValue);
					
				}));
				
			}
			
		}
		
		// Text-like formulas over cleared operands are expected to yield "", not null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, "");
		
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, "");
		
		
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, "");
		// A cleared decision box is expected to give false, not "" or null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, false);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "");
		
		// Number, percentage, currency, decimal, date, date-time and time formulas are expected to
		// give null, unlike the text-like ones above.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_NAME, null);
		// The auto-number formula is expected to give "" even though its operand is not cleared
		// above.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, "");
		
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, "");
		
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, "");

		
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME,"");
		
		// 0L is a Long; a plain 0 would box to Integer and not equal a Long value.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, 0L);
		// The expected text is compared exactly: it holds "null" three times among runs of one,
		// two and three spaces. Changing any space breaks the match. The leading "" + adds nothing
		// to the literal.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, "" + " null  null null   "); 
	}
}
