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

public class FormulaComputationBFOperandTest {
	
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
	private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
	private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
	private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();
	private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
	private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
	private static final Long ADDRESS_CITY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
	private static final Long ADDRESS_STATE_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
	private static final Long ADDRESS_COUNTRY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
	private static final Long ADDRESS_POSTAL_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();
	private static final Long SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.singleLineField.getId();
	private static final Long EMAIL_FIELD_ID = FORMULA_FIELD_FORM.emailField.getId();
	private static final Long PHONE_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.phoneNumberField.getId();
	private static final Long MULTILINE_FIELD_ID = FORMULA_FIELD_FORM.multilineField.getId();
	private static final Long NUMBER_FIELD_ID = FORMULA_FIELD_FORM.numberField.getId();
	private static final Long DATE_FIELD_ID = FORMULA_FIELD_FORM.dateField.getId();
	private static final Long TIME_FIELD_ID = FORMULA_FIELD_FORM.timeField.getId();
	private static final Long INLINE_SS_FIELD_ID = FORMULA_FIELD_FORM.inlineSSField.getId();
	private static final Long RADIO_FIELD_ID = FORMULA_FIELD_FORM.radioField.getId();
	private static final Long OLD_SS_FIELD_ID = FORMULA_FIELD_FORM.oldSSField.getId();
	private static final Long MULTI_SELECT_FIELD_ID = FORMULA_FIELD_FORM.multiSelectField.getId();
	private static final Long CHECKBOX_FIELD_ID = FORMULA_FIELD_FORM.checkboxField.getId();
	private static final Long DECISION_BOX_FIELD_ID = FORMULA_FIELD_FORM.decisionBoxField.getId();
	private static final Long RICH_TEXT_FIELD_ID = FORMULA_FIELD_FORM.richTextField.getId();
	private static final Long URL_FIELD_ID = FORMULA_FIELD_FORM.urlField.getId();
	private static final Long IMAGE_FIELD_ID = FORMULA_FIELD_FORM.imageField.getId();
	private static final Long PERCENTAGE_FIELD_ID = FORMULA_FIELD_FORM.percentageField.getId();
	private static final Long CURRENCY_FIELD_ID = FORMULA_FIELD_FORM.currencyField.getId();
	private static final Long DECIMAL_FIELD_ID = FORMULA_FIELD_FORM.decimalField.getId();

	// Clears every operand field of the inserted record, reads back the formula fields
	// and fills in the formula values expected for empty operands.
	private static void updateNullAsNullValueAndFillExpActValue() throws Exception {
		insertNullValueRecord();
		RecordQuery query = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// All operand fields are selected so that each of them is present on the record before
		// being set below.
		query.addSelectField(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
		RecordSet set = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		
		Iterator<Optional<Record>> recordItr = set.getRecords();
		// Only the first returned record is cleared. If the query finds no record, nothing is
		// updated, but the expected values below are still filled in.
		if (recordItr.hasNext()) {
			Optional<Record> optRecord = recordItr.next();
			Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
			Record recToUpdate = optRecord.get();
			// Each name and address part is cleared on its own. The composite name and address
			// formulas are expected to give "" once all their parts are empty.
			recToUpdate.set(NAME_PREFIX_FIELD_ID, null);
			recToUpdate.set(NAME_FIRST_NAME_FIELD_ID, null);
			recToUpdate.set(NAME_LAST_NAME_FIELD_ID, null);
			recToUpdate.set(NAME_SUFFIX_FIELD_ID, null);
			recToUpdate.set(ADDRESS_LINE_1_FIELD_ID, null);
			recToUpdate.set(ADDRESS_LINE_2_FIELD_ID, null);
			recToUpdate.set(ADDRESS_CITY_FIELD_ID, null);
			recToUpdate.set(ADDRESS_STATE_FIELD_ID, null);
			recToUpdate.set(ADDRESS_POSTAL_FIELD_ID, null);
			recToUpdate.set(ADDRESS_COUNTRY_FIELD_ID, null);
			recToUpdate.set(SINGLE_LINE_FIELD_ID, null);
			recToUpdate.set(EMAIL_FIELD_ID, null);
			recToUpdate.set(PHONE_NUMBER_FIELD_ID, null );
			recToUpdate.set(MULTILINE_FIELD_ID, null);
			recToUpdate.set(NUMBER_FIELD_ID, null);
			recToUpdate.set(DATE_FIELD_ID, null);
			recToUpdate.set(TIME_FIELD_ID, null);
			recToUpdate.set(INLINE_SS_FIELD_ID, null);
			recToUpdate.set(RADIO_FIELD_ID, null);
			recToUpdate.set(OLD_SS_FIELD_ID, null);
			// Multi-value operands are cleared with an empty list rather than null. The same
			// applies to the checkbox and multi-user fields.
			recToUpdate.set(MULTI_SELECT_FIELD_ID, List.of());
			recToUpdate.set(CHECKBOX_FIELD_ID, List.of());
			recToUpdate.set(DECISION_BOX_FIELD_ID, null);
			recToUpdate.set(RICH_TEXT_FIELD_ID, null);
			recToUpdate.set(URL_FIELD_ID, null);
			recToUpdate.set(IMAGE_FIELD_ID, null);
			recToUpdate.set(PERCENTAGE_FIELD_ID, null);
			recToUpdate.set(CURRENCY_FIELD_ID, null);
			recToUpdate.set(DECIMAL_FIELD_ID, null);
			recToUpdate.set(DATE_TIME_FIELD_ID, null);
			recToUpdate.set(SIGNATURE_FIELD_ID, null);
			recToUpdate.set(FILE_UPLOAD_FIELD_ID, null);
			recToUpdate.set(AUDIO_FIELD_ID, null);
			recToUpdate.set(VIDEO_FIELD_ID, null);
			recToUpdate.set(SS_USER_FIELD_ID, null);
			recToUpdate.set(MS_USER_FIELD_ID, List.of());
			set.updateRecord(recToUpdate);
			// Persisting must finish before the second query, because the formula values read back
			// there depend on the cleared operands being stored.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(set);
		}
		
		// This is a fresh query that selects only the formula fields, so the values come from the
		// stored record rather than the edited one.
		query = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		query.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		set = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		
		recordItr = set.getRecords();
		if (recordItr.hasNext()) {
			Optional<Record> optRecord = recordItr.next();
			// Unlike the first read, an absent record here is skipped silently instead of failing
			// the assertion.
			if (optRecord.isPresent()) {
				Record record = optRecord.get();
				// The lambda runs inside forEach, whose consumer cannot throw checked exceptions.
				// The rethrow wrapper lets the exception from updateNullAsNullFormulaField
				// propagate out of this method.
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((formulaFieldId) -> updateNullAsNullFormulaField(record, formulaFieldId)));
			}
		}
		
		// Text-like operands are expected to give an empty string, not null.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");
		// A cleared decision box is expected to give false.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");
		// Number, percentage, currency, decimal, date, date-time and time formulas are expected to
		// stay null rather than become "".
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
		// The auto-number operand is not cleared above, yet its formula is still expected to be
		// "".
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");
		// The modified-time formula is expected to give 0L even though no operand above sets it.
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, 0L);
		// Expected text is " null  null null   " (leading space, two spaces between the first two
		// nulls, three trailing spaces). In this combined formula, empty operands appear as the
		// word null, while a single-operand formula yields "".
		EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, ""+" null "+" null "+ "null "+ "  ");
	}
	
}
