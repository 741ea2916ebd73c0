package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

public class EntitySetUpdateFormulaComputationRFOperandTest {

	private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupField
		.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupField
		.getId();
	private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
	private static final Long FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID = FORMULA_FIELD_FORM.recLinkIdField.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF
		.getId();
	private static final Long INLINE_SUBFORM_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();

	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF
		.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF
		.getId();

	/**
	 * Inserts a record with every operand filled and clears its subform and both lookups in a
	 * committed transaction. It then reads the formula fields back and writes the expected value
	 * for each into the fetched record.
	 */
	private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
		insertNonNullValuesRecord();

		DELUGE_TRANSACTION_UTIL.beginTransaction();
		try (DataManager dataManager = new DataManager()) {
			// Matches only records whose record-link field is not null, so the record inserted
			// just above is one the update can reach.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);

			// Only the three fields changed below are loaded into the entity set.
			List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(INLINE_SUBFORM_FIELD_ID, ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID
			, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID));
			try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
				// Only the first matching entity is updated. With no match nothing changes, yet
				// the expected values are still filled and the transaction is still marked
				// committable.
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();
					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
					try (DelugeEntity delugeEntity = optionalDelugeEntity.get()) {
						// List-valued fields, the subform and the multi-select lookup, are cleared
						// with an empty list. The single-select lookup is cleared with null.
						delugeEntity.setValue(INLINE_SUBFORM_FIELD_ID, List.of());
						delugeEntity.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
						delugeEntity.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
					}
				}
			}

			// The expected results differ by operand type. Text-like operands such as single line,
			// email and image expect "", while number, date, currency, percentage and composite
			// operands expect null.
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null);

			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null");

			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, null);
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, "");
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null);

			// Concatenates to "null  null", with two spaces, because the trailing space of "null "
			// and the lone " " both stay.
			EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" //No I18N
				+ "null " + " " //No I18N
				+ "null"
			);

			// Set last inside the try, so it is reached only when every update and expected value
			// above was applied without throwing. The DataManager closes before endTransaction
			// runs.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		DELUGE_TRANSACTION_UTIL.endTransaction();

		// Runs after endTransaction, so it reads the state left by the committed update.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// As with the update, only the first returned record is handled, and an empty result
		// leaves nothing set.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// Every id in FORMULA_FIELDS is written, including any without an expected entry,
			// which get the map's null. LuckyLambdas.rethrow lets setValue run inside forEach.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> record.setValue(formulaFieldId, EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(formulaFieldId))));
		}
	}
}
